/*
 * One bulletin together with the string ids of its previous and next neighbours, for stepping
 * between bulletins.
 */
package com.veltedex.model.dynamic;

import java.io.Serializable;

public class BulletinDetails implements Serializable {
    public String preID;
    public String nextID;
    public Bulletin bulletin;
}
