/*
 * Three unread counters, for attention items, reminders and bulletins, as public ints that default
 * to 0.
 */
package com.veltedex.model.dynamic;

public class PageDynamic {
	public int unReadAttention, unReadRemind, unReadBullentin;
}
