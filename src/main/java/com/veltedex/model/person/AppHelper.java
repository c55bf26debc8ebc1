/*
 * Serializable help entry: a title, its answer text, an id and a creation time.
 */
package com.veltedex.model.person;

import java.io.Serializable;

public class AppHelper implements Serializable{

    public String id;
    public String title;
    public String answer;
    public String createTime;
}
