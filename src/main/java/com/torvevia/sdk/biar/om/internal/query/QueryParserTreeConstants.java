/*
 * Node kind ids for the parsed query tree; QueryCompiler compares node getID values against them
 * through a static import. As interface fields, they are implicitly public, static and final.
 */
package com.torvevia.sdk.biar.om.internal.query;

public interface QueryParserTreeConstants
{
  public int JJTQUERY = 0;
  public int JJTPROJECTION = 1;
  public int JJTFROMCLAUSE = 2;
  public int JJTIDENTIFIERLIST = 3;
  public int JJTSELECTION = 4;
  public int JJTCOND = 5;
  public int JJTCOND0 = 6;
  public int JJTCOND1 = 7;
  public int JJTNOT = 8;
  public int JJTCOND2 = 9;
  public int JJTEXPR = 10;
  public int JJTEXPR0 = 11;
  public int JJTEXPR1 = 12;
  public int JJTUNARYMINUS = 13;
  public int JJTEXPR2 = 14;
  public int JJTCONSTANT = 15;
  public int JJTCOLUMNREF = 16;
  public int JJTCONSTANTLIST = 17;
  public int JJTSIGNEDCONSTANT = 18;
  public int JJTRELOP = 19;
  public int JJTSETOP = 20;
  public int JJTADDOP = 21;
  public int JJTMULTOP = 22;
  public int JJTORDERING = 23;
  public int JJTORDERINGITEM = 24;


  /**
   * Display names indexed by the same ids, so jjtNodeName[JJTCOND2] is "Cond2". The order must
   * follow the ids 0 to 24.
   */
  public String[] jjtNodeName = {
    "Query",
    "Projection",
    "FromClause",
    "IdentifierList",
    "Selection",
    "Cond",
    "Cond0",
    "Cond1",
    "Not",
    "Cond2",
    "Expr",
    "Expr0",
    "Expr1",
    "UnaryMinus",
    "Expr2",
    "Constant",
    "ColumnRef",
    "ConstantList",
    "SignedConstant",
    "RelOp",
    "SetOp",
    "AddOp",
    "MultOp",
    "Ordering",
    "OrderingItem",
  };
}
