package com.veltedex.model.home;

import com.veltedex.model.shared.ObjectType;

/**
 * 留言消息类型
 */
public class Message {

    /** 话题(评论)留言, the server's object-type code of a topic */
    public static final int TOPIC = ObjectType.TOPIC;

}
