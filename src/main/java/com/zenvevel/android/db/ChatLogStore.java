package com.zenvevel.android.db;

import com.zenvevel.android.data.MChatLog;

import xmpp.packet.Message;

/**
 * 聊天记录的本地存储接口
 */
public interface ChatLogStore {
    /**
     * 插入数据<br>
     * 
     * @param chatLog 聊天记录
     * @return 新记录的行id, 失败返回-1
     */
    long insertChatLog(MChatLog chatLog);
    
    /**
     * 获取最新的一条记录<br>
     * 
     * @param chatType 消息类型
     * @param roomId 聊天室id
     * @return 最新记录, 没有时返回null
     */
    MChatLog getLatestChatLog(Message.Type chatType, long roomId);

    /**
     *  查询日志条数 指定聊天室
     * @param roomId
     * @return 聊天记录条数
     */
    int getChatLogCount(long roomId);
    
    /**
     * 删除时间范围内已发送成功的消息
     * 
     * @param userId
     * @param groupId
     * @param dateFrom 为null时不限开始时间
     * @param dateTo 为null时不限结束时间
     * @return 删除的条数, 失败返回-1
     */
    int deleteOldChatLogs(long userId, long groupId, Long dateFrom, Long dateTo);
}
