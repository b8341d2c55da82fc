package com.torvevia.sdk.enterpriserepositoryservice;

/**
 * 
 * <p>
 * Defines the possible object types that can be returned in a RepositoryInfo
 * object 
 * </p>
 * 
 */

public enum RepositoryObjectType
{
    TextObject,
    PictureObject,
    CustomFunction  
};
