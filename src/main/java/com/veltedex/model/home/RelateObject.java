/*
 * Serializable set of four integer codes: object id, object type, object subtype and event type.
 */
package com.veltedex.model.home;

import java.io.Serializable;

public class RelateObject implements Serializable {
    public int objectId;
    public int objectType;
    public int objectSubType;
    public int eventType;

}
