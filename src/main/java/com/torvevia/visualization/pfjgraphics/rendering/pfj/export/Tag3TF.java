package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 * This class contains the Tag specified in the 3tf file.
 */
class Tag3TF
{

  public Tag3TF (String name, short id, short size)
  {
    this.name = name;
    this.id = id;
    this.size = size;
  }

  /**
   * This constructor leaves name null, so getName can return null.
   */
  public Tag3TF (short id, short size)
  {
    this.id = id;
    this.size = size;
  }

  public short getId ()
  {
    return id;
  }

  public String getName ()
  {
    return name;
  }

  public short getSize ()
  {
    return size;
  }
  //
  // members
  //
  private String name;
  private short id;
  private short size;

}
