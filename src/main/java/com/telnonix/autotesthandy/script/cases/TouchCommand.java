package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.util.ArrayList;

/**
 * 触键类，代表一个Touch类型的Command节点
 * 
 */
public final class TouchCommand extends TimeoutNode {
	/**
	 * 类型
	 */
	private int type = 1;
	
	/**
	 * X坐标
	 */
	private int x;
	
	/**
	 * Y坐标
	 */
	private int y;
	
	/**
	 * 等待准备时间
	 */
	private int waitTime = 500;

	/**
	 * 动作类型
	 */
	private int action = 1;

	/**
	 * 元素列表
	 */
	private ArrayList elements = new ArrayList();
	
	/**
	 * 超时默认时间
	 */
	private int timeOut = 3000;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public TouchCommand(KeyedNode parent) {
		// type and action start at 1, x and y at 0.
		super(parent);
		super.setName("Touch"); //$NON-NLS-1$
	}

	/**
	 * 获取类型
	 * 
	 * @return 类型
	 * @see #setType(int)
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            操作类型
	 * @see #getType()
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 获取X坐标
	 * @return X坐标
	 * @see #setX(int)
	 */
	public int getX(){
		return x;
	}

	/**
	 * 设置X坐标
	 * @param x X坐标
	 * @see #getX()
	 */
	public void setX(int x) {
		this.x = x;
	}
	
	/**
	 * 获取Y坐标
	 * @return Y坐标
	 * @see #setY(int)
	 */
	public int getY(){
		return y;
	}

	/**
	 * 设置Y坐标
	 * @param y Y坐标
	 * @see #getY()
	 */
	public void setY(int y) {
		this.y = y;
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
	 * 设置动作类型
	 * 
	 * @param action
	 *            动作类型
	 */
	public void setAction(int action) {
		this.action = action;
	}
	
	/**
	 *  获取等待准备时间
	 * 
	 * @return 等待准备时间
	 * @see #setTimeout(int)
	 */
	@Override
	public int getTimeout() {
		// This override of getTimeout returns the wait time (default 500), not timeOut (default
		// 3000), which is read through getTimeOut with a capital O.
		return waitTime;
	}

	/**
	 * 设置等待准备时间
	 * @see #getTimeout()
	 */
	@Override
	public void setTimeout(int time) {
		// Only waitTime is written; the action timeout is set through setTimeOut.
		this.waitTime = time;
	}
	
	/**
	 *  获取动作超时时间
	 * 
	 * @return 超时时间
	 * @see #setTimeOut(int)
	 */
	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * 设置超时时间
	 * @see #getTimeOut()
	 */
	public void setTimeOut(int time) {
		this.timeOut = time;
	}

	/**
	 * 添加元素到列表中，null被忽略
	 * 
	 * @param element
	 *            待添加元素
	 * @see #getElements()
	 */
	public void addElement(ScreenElement element) {
		// Null elements are skipped, so this method never puts null into the list.
		if (element != null) {
			elements.add(element);
		}
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseTouch [type=" + type + ", x=" + x + ", y=" + y //$NON-NLS-1$ //$NON-NLS-2$
		+ ", wait=" + waitTime + ", action=" + action + ", timeOut=" + timeOut + "]"; //$NON-NLS-1$ //$NON-NLS-2$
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
	}
}
