package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.util.ArrayList;

/**
 * 检查点类，代表一个CheckPoint类型的Command节点
 * 
 */
public final class CheckPoint extends TimeoutNode {
	/**
	 * 文本
	 */
	private String text = ""; //$NON-NLS-1$
	
	/**
	 * 元素列表
	 */
	private ArrayList elements = new ArrayList();
	
	/**
	 * 校验模式
	 */
	private int mode = 1;
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点，父节点只能为Branch
	 */
	public CheckPoint(Branch parent) {
		// Only a Branch can own a checkpoint; its key is set by that branch's setKey as the branch
		// key + ".0".
		super(parent);
		super.setName("CheckPoint"); //$NON-NLS-1$
	}
	
	/**
	 * 添加元素
	 */
	public void addElement(ScreenElement element) {
		// Elements are appended in call order, with no filtering and no duplicate check.
		elements.add(element);
	}
	
	/**
	 * 获取文本
	 * 
	 * @return 文本
	 * @see #setText(String)
	 */
	public String getText() {
		return text;
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 *            文本
	 * @see #getText()
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 获取元素列表
	 * 
	 * @return 元素列表
	 * @see #addElement(ScreenElement)
	 */
	public ArrayList getElements() {
		return elements;
	}
	
	/**
	 * 获取校验模式
	 * @return 校验模式
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 设置校验模式
	 * @param mode 校验模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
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
		elements = null;
		text = null;
	}
}
