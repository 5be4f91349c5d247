package com.zenvevel.android.data;

import java.util.List;

/**
 * One page of chat history, with paging figures in pageInfo.
 */
public class MessagesResult extends Result {
	private static final long serialVersionUID = 6297392408617202379L;

	List<ChatHistory> chatHistorys;
	PageInfo pageInfo;

	/**
	 * @return the chatHistorys
	 */
	public List<ChatHistory> getChatHistorys() {
		return chatHistorys;
	}

	/**
	 * @return the pageInfo
	 */
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param chatHistorys
	 *            the chatHistorys to set
	 */
	public void setChatHistorys(List<ChatHistory> chatHistorys) {
		this.chatHistorys = chatHistorys;
	}

	/**
	 * @param pageInfo
	 *            the pageInfo to set
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Paging figures for the reply. rowsPage is the page size and count is the size of the whole
	 * result set, not of this page.
	 */
	public static class PageInfo {
		int rowsPage;//	int	每页显示行数
		int count;//	int	结果集行数

		/**
		 * @return the count
		 */
		public int getCount() {
			return count;
		}

		/**
		 * @return the rowsPage
		 */
		public int getRowsPage() {
			return rowsPage;
		}

		/**
		 * @param count
		 *            the count to set
		 */
		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * @param rowsPage
		 *            the rowsPage to set
		 */
		public void setRowsPage(int rowsPage) {
			this.rowsPage = rowsPage;
		}

		@Override
		public String toString() {
			return "PageInfo [rowsPage=" + rowsPage + ", count=" + count + "]";
		}

	}

}
