/*
 * Plain id and name pair for a work place, filled from a reply.
 */
package com.veltedex.model.mine;

/**
 * 工作地点
 */
public class WorkAddress {

    public int id;

    public String name;

}
