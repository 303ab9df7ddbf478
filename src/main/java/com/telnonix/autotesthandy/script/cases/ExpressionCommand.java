/*
 * Keeps the Branch children of an Expression command and keys each added branch from this node's
 * key, one past the highest trailing number among existing children's keys. getChildList and
 * getChildren return the same live list.
 */
package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.ScriptContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式类，代表一个Expression类型的Command节点
 * 
 */
public final class ExpressionCommand extends ScriptContainer {
	
	/**
	 * 子节点列表
	 */
	private ArrayList children = new ArrayList();
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public ExpressionCommand(KeyedNode parent) {
		super(parent);
		super.setName("Expression"); //$NON-NLS-1$
	}
	
	
	/**
	 * 此Expression命令添加子分支，并按已有编号的最大值为其生成主键
	 * 
	 * @param branch
	 *            待添加的子分支
	 */
	@Override
	public void addChild(Branch branch) {
		// With no children the suffix stays 1; with children ending in 1 and 3, the loop finds 3
		// and the new key ends in 4.
		int max = 1;
		String[] strs;
		int index;
		if (children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				strs = ((Branch) children.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				// A child key whose last "_" segment is not an integer makes parseInt throw.
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		// Branch.setKey also gives its CheckPoint this key plus ".0".
		branch.setKey(super.getKey() + "_" + max); //$NON-NLS-1$
		children.add(branch);
	}
	
	/**
	 * 获取子节点列表
	 * 
	 * @return 子节点列表
	 * @see #addChild(Branch)
	 */
	public ArrayList getChildList() {
		return children;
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
		children = null;
	}
	
	/**
	 * 此命令容器中的所有子分支
	 * 
	 * @return 子分支列表
	 * @see #addChild(Branch)
	 */
	@Override
	public List getChildren() {
		return children;
	}
}
