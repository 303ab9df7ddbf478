package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 输入类，代表一个Type类型的Command节点
 * 
 */
public final class TypeCommand extends TimeoutNode {
	/**
	 * 输入内容
	 */
	private String value = ""; //$NON-NLS-1$

	/**
	 * 扩展参数
	 */
	private String extParams = ""; //$NON-NLS-1$

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public TypeCommand(KeyedNode parent) {
		super(parent);
		// value and extParams start as empty strings, so toString prints "null" for them only
		// after a setter passes null.
		super.setName("Type"); //$NON-NLS-1$
	}

	/**
	 * 获取输入内容
	 * 
	 * @return 输入内容
	 * @see #setValue(String)
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置输入内容
	 * 
	 * @param value
	 *            输入内容
	 * @see #getValue()
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 设置扩展参数
	 * 
	 * @param extParams
	 *            扩展参数
	 */
	public void setExtParams(String extParams) {
		// extParams has no getter and shows only through toString.
		this.extParams = extParams;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseType [name=" + super.getName() + ",value=" + value //$NON-NLS-1$ //$NON-NLS-2$
				+ ", extParams=" + extParams + "]"; //$NON-NLS-1$ //$NON-NLS-2$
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
		extParams = null;
	}
}
