package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;

/**
 * 收集区域类
 */
public final class CollectRegion extends KeyedNode {
	/**
	 * 元素
	 */
	private ScreenElement element;
	
	/**
	 * 变量
	 */
	private Variable variable;
	
	/**
	 * 构造函数
	 * 
	 * @param element
	 *            元素
	 * @param parent
	 *            父节点
	 */
	public CollectRegion(ScreenElement element, KeyedNode parent) {
		super(parent);
		
		// The element is fixed at construction; the variable stays null until setVariable is
		// called.
		this.element = element;
	}
	
	/**
	 * 获取元素
	 * @return 元素
	 */
	public ScreenElement getElement(){
		return element;
	}
	
	/**
	 * 获取变量
	 * @return 变量
	 */
	public Variable getVariable(){
		return variable;
	}
	
	/**
	 * 设置变量
	 */
	public void setVariable(Variable variable){
		this.variable = variable;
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
		variable = null;
	}
}
