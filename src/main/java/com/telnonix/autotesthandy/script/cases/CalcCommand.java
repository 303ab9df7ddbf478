package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

/**
 * 计算表达式类，代表一个Calculate类型的Command节点
 * 
 */
public final class CalcCommand extends TimeoutNode {
	/**
	 * 计算表达式
	 */
	private String expression = ""; //$NON-NLS-1$

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public CalcCommand(KeyedNode parent) {
		super(parent);
		// The node name is fixed to "Calculate"; toString reports it together with the expression
		// under the label "eval".
		super.setName("Calculate"); //$NON-NLS-1$
	}

	/**
	 * 获取计算表达式
	 * 
	 * @return 计算表达式
	 * @see #setExpression(String)
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * 设置计算表达式
	 * 
	 * @param expression
	 *            计算表达式
	 * @see #getExpression()
	 */
	public void setExpression(String expression) {
		// The expression is stored as given; a null one is printed as "null" by toString.
		this.expression = expression;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseCalc [name=" + super.getName() + ",eval=" + expression //$NON-NLS-1$ //$NON-NLS-2$
				+ "]"; //$NON-NLS-1$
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
		expression = null;
	}
}
