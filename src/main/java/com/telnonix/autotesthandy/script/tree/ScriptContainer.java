package com.telnonix.autotesthandy.script.tree;

import com.telnonix.autotesthandy.script.cases.Branch;

import java.util.List;

/**
 * 含有分支的命令节点（Verify、Collect、Expression）的基类
 * 
 */
public abstract class ScriptContainer extends TimeoutNode {
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public ScriptContainer(KeyedNode parent) {
		super(parent);
	}

	/**
	 * 添加子分支
	 * 
	 * @param branch
	 *            待添加的子分支
	 */
	public abstract void addChild(Branch branch);

	/**
	 * 获取所有子分支
	 * 
	 * @return 子分支列表
	 */
	public abstract List getChildren();
}
