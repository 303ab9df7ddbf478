package com.telnonix.autotesthandy.script.tree;

/**
 * 命令节点的基类，保存命令执行前的等待时间
 * 
 */
public class TimeoutNode extends KeyedNode {
	/**
	 * 执行前的等待时间（毫秒）
	 */
	private int timeout;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public TimeoutNode(KeyedNode parent) {
		super(parent);
	}

	/**
	 * 获取执行前的等待时间
	 * 
	 * @return 等待时间（毫秒）
	 * @see #setTimeout(int)
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 设置执行前的等待时间
	 * 
	 * @param timeout
	 *            等待时间（毫秒）
	 * @see #getTimeout()
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
