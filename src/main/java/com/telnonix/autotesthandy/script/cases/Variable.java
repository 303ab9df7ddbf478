package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.util.StringUtil;

import java.util.ArrayList;

/**
 * 变量类，代表一个Def节点
 * 
 */
public final class Variable extends KeyedNode {
	/**
	 * 变量的类型
	 */
	private int type = 1;

	/**
	 * 变量标签
	 */
	private String label;
	
	/**
	 * 变量名
	 */
	private String name;
	
	/**
	 * 变量文本
	 */
	private String text = ""; //$NON-NLS-1$

	/**
	 * 变量值
	 */
	private Object value;

	/**
	 * 数组变量值
	 */
	private ArrayList values = new ArrayList();

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点，父节点只能为CaseInfo
	 */
	public Variable(CaseInfo parent) {
		super(parent);
		// super.setName stores "Def" on the base node, but getName and setName are overridden
		// below, so getName returns the variable name field, which is null until setName is
		// called.
		super.setName("Def"); //$NON-NLS-1$
	}

	/**
	 * 获取变量的类型
	 * 
	 * @return 变量的类型
	 * @see #setType(int)
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置变量的类型
	 * 
	 * @param type
	 *            变量的类型
	 * @see #getType()
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 获得变量标签
	 * 
	 * @return 变量标签
	 * @see #setLabel(String)
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 设置变量标签
	 * 
	 * @param label
	 *            变量标签
	 * @see #getLabel()
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * 获得变量名
	 * 
	 * @return 变量名
	 * @see #setName(String)
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * 设置变量名
	 * 
	 * @param name
	 *            变量名
	 * @see #getName()
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 获得变量文本
	 * 
	 * @return 变量文本
	 * @see #setText(String)
	 */
	public String getText() {
		return text;
	}

	/**
	 * 设置变量文本
	 * 
	 * @param text
	 *            变量文本
	 * @see #getText()
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 获取所有变量值
	 * 
	 * @return 所有变量值
	 */
	public ArrayList getValues() {
		return values;
	}

	/**
	 * 赋变量值
	 * 
	 * @param value
	 *            新变量值
	 */
	public void assignValue(String value) {
		try {
			// Values StringUtil.isEmpty reports as empty are ignored and leave the current value
			// untouched.
			if (StringUtil.isEmpty(value)) {
				return;
			}
			// Types 5 and 6, and any other type, match no case here, so assignValue leaves them
			// unchanged.
			switch (type) {
			// isDouble is tried first, so text accepted by both checks becomes a Double; text
			// accepted by neither leaves the value as it was.
			case 1: // 数值变量
				// 如果value为数字则赋值，否则什么也不做
				if (StringUtil.isDouble(value)) {
					this.value = Double.parseDouble(value);
				} else if (StringUtil.isInteger(value)) {
					this.value = Integer.parseInt(value);
				}
				break;
			case 2: // 字符串变量
				this.value = value;
				break;
			// Array types add one element per call and never replace earlier ones.
			case 3: // 数值数组变量
				if (StringUtil.isDouble(value)) {
					values.add(Double.parseDouble(value));
				} else if (StringUtil.isInteger(value)) {
					values.add(Integer.parseInt(value));
				}
				break;
			case 4: // 字符串数组变量
				values.add(value);
				break;
			}
		} catch (Exception e) {
			// Failures are printed and swallowed; the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * 获取变量值
	 * 
	 * @return 变量值，数组变量返回最后一个值
	 * @see #assignValue(String)
	 */
	public Object getValue() {
		// Scalar types 1, 2 and 5 return the single value; array types 3, 4 and 6 return the last
		// appended element, or null when none was added. Any other type returns null.
		switch (type) {
		case 1:
		case 2:
		case 5:
			return value;
		case 3:
		case 4:
		case 6:
			if (values.size() > 0) {
				return values.get(values.size() - 1);
			} else {
				return null;
			}
		}
		return null;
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
		label = null;
		name = null;
		text = null;
		value = null;
		values = null;
	}
}
