package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 按键类，代表一个Key类型的Command节点
 * 
 */
public final class KeyCommand extends TimeoutNode {
	/**
	 * 动作类型
	 */
	private int action = 1;
	
	/**
	 * 按键值
	 */
	private String value;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public KeyCommand(KeyedNode parent) {
		super(parent);
		// value starts as null, unlike the empty-string defaults of most commands, so toString
		// prints "null" until setValue is called. action has no getter and shows only through
		// toString.
		super.setName("Key"); //$NON-NLS-1$
	}

	/**
	 * 获取按键键值
	 * 
	 * @return 按键键值
	 * @see #setValue(String)
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置按键键值
	 * 
	 * @param value
	 *            按键键值
	 * @see #getValue()
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 设置动作类型
	 * 
	 * @param action
	 *            动作类型
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseKey [name=" + super.getName() + ",value=" + value //$NON-NLS-1$ //$NON-NLS-2$
				+ ", action=" + action + "]"; //$NON-NLS-1$ //$NON-NLS-2$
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
		value = null;
	}
}
