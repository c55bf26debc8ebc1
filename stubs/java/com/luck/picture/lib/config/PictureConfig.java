/*
 * Stand-in for PictureSelector 2.x's PictureConfig, written from this app's calls: CHOOSE_REQUEST
 * (the request code the app checks in onActivityResult; FormEditActivity checks the literal 188),
 * MULTIPLE and SINGLE (selection modes; BulletinAddActivity passes 1 for single).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
