package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 扩展命令类，代表一个ExtCommand类型的Command节点
 * 
 */
public final class ExtCommand extends TimeoutNode {
	/**
	 * 内容
	 */
	private String content = ""; //$NON-NLS-1$
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public ExtCommand(KeyedNode parent) {
		super(parent);
		// The node name is fixed to "ExtCommand"; content starts empty and is stored as given by
		// setContent.
		super.setName("ExtCommand"); //$NON-NLS-1$
	}
	
	/**
	 * 获取内容
	 * 
	 * @return 内容
	 * @see #setContent(String)
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 *            内容
	 * @see #getContent()
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 清除数据
	 * 
	 * @exception Throwable
	 *                异常
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		content = null;
	}
}
