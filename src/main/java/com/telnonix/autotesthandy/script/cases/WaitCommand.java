package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 等待类，代表一个Wait类型的Command节点
 * 
 */
public final class WaitCommand extends TimeoutNode {
	/**
	 * 等待时间
	 */
	private int time = 30000;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public WaitCommand(KeyedNode parent) {
		super(parent);
		// The wait time defaults to 30000 and is kept in its own field, apart from the getTimeout
		// and setTimeout inherited from TimeoutNode.
		super.setName("Wait"); //$NON-NLS-1$
	}

	/**
	 * 获取等待时间
	 * 
	 * @return 等待时间
	 * @see #setTime(int)
	 */
	public int getTime() {
		return time;
	}

	/**
	 * 设置等待时间
	 * 
	 * @param time
	 *            等待时间
	 * @see #getTime()
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseWait [time=" + time + "]"; //$NON-NLS-1$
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
	}
}
