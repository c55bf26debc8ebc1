package com.veltedex.model.more;

/**
 * 部门统计中的一张图 (AppDeptSummary.pics). Nothing in the app reads its content yet.
 */
public class PicInfo {

}
