package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IOverload represents an set overload restrictions which can be associated
 * with Users and Groups.
 */
public interface IOverload extends IInfoObject, IOverloadBase {

}
