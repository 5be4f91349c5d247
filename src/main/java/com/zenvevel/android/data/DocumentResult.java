/*
 * Result holding the documents sent in a conversation as ChatLog entries, plus a count of new
 * replies.
 */
package com.zenvevel.android.data;

import java.util.List;

/**
 * 心愿(在世界等)发送的文档
 */
public class DocumentResult extends Result {
    private static final long serialVersionUID = -2648545753522445522L;
    private int count; // 有新的回复数。0为无返回普通消息
    private List<ChatLog> docs;

    /**
     * Copies only count, and a null source resets it to 0; docs is never touched, so callers must
     * set it separately.
     */
    public void clone(DocumentResult data) {
        if (data == null) {
            this.count = 0;
        } else {
            this.count = data.count;
        }
    }

    public int getCount() {
        return count;
    }

    public List<ChatLog> getDocs() {
        return docs;
    }

    public void reset() {
        this.count = 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDocs(List<ChatLog> docs) {
        this.docs = docs;
    }

}
