package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 拖动类，代表一个Drag类型的Command节点
 * 
 */
public final class DragCommand extends TimeoutNode {
	/**
	 * 滑动元素
	 */
	private ScreenElement element;
	
	/**
	 * 滑动方向
	 */
	private int direction = 1;
	
	/**
	 * 滑动速度
	 */
	private int speed = 1;
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public DragCommand(KeyedNode parent) {
		// The element is null until setElement is called; direction and speed both start at 1.
		super(parent);
		super.setName("Drag"); //$NON-NLS-1$
	}
	
	/**
	 * 获取元素
	 * 
	 * @return ScreenElement
	 * @see #setElement(ScreenElement)
	 */
	public ScreenElement getElement() {
		return element;
	}

	/**
	 * 设置元素
	 * 
	 * @param element
	 *            元素
	 * @see #getElement()
	 */
	public void setElement(ScreenElement element) {
		// The same ScreenElement object is kept, so later changes to it are seen by this command.
		this.element = element;
	}
	
	/**
	 * 获取方向
	 * 
	 * @return 方向
	 * @see #setDirection(int)
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * 设置方向
	 * 
	 * @param direction
	 *            方向
	 * @see #getDirection()
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * 获取速度
	 * 
	 * @return 速度
	 * @see #setSpeed(int)
	 */
	public int getSpeed() {
		return speed;
	}

	/**
	 * 设置速度
	 * 
	 * @param speed
	 *            速度
	 * @see #getSpeed()
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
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
		element = null;
	}
}
