/*
 * Extends CommonResult with either a list of Combination entries or a single entry that pairs a
 * Combination with its MenusItem list. All fields are public.
 */
package com.veltedex.model.more;

import com.veltedex.model.shared.CommonResult;
import com.veltedex.model.shared.MenusItem;

import java.util.List;

/**
 * 组合实体列表结果.
 */
public class CombinationResult extends CommonResult {

    public List<Combination> entries;


    public PortfolioEntry entry;

    public class PortfolioEntry {

        public List<MenusItem> menus;

        public Combination portfolio;

    }

}
