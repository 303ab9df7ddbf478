package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.util.ArrayList;

/**
 * 分支类，代表一个Branch节点
 * 
 */
public final class Branch extends KeyedNode {
	/**
	 * Branch的类型
	 */
	private int type = 2;
	
	/**
	 * 记录父节点是Verify(1)或者其他(2)
	 */
	private int parentType;
	
	/**
	 * Branch的ID
	 */
	private String id;

	/**
	 * 此Branch节点的下层子节点列表
	 */
	private ArrayList subBranches = new ArrayList();
	
	/**
	 * 检查点
	 */
	private CheckPoint checkPoint;
	
	/**
	 * 是否为默认分支
	 */
	private int isDefault = 0;
	
	/**
	 * 获取是否为默认分支
	 */
	public int getIsDefault() {
		return isDefault;
	}
	
	/**
	 * 设置是否为默认分支
	 */
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public Branch(KeyedNode parent) {
		// parentType is decided once, from the parent passed here; it is 1 only for a
		// VerifyCommand parent.
		super(parent);
		if (parent instanceof VerifyCommand) {
			parentType = 1;
		} else {
			parentType = 2;
		}
		// The checkpoint is created here so setKey can always pass a key on to it; it takes this
		// branch as its parent.
		this.checkPoint = new CheckPoint(this);
	}

	/**
	 * 此Branch节点添加子节点，并按已有编号的最大值为其生成主键
	 * 
	 * @param command
	 *            待添加的子节点
	 * @param atIndex
	 *            位置（未使用）
	 */
	public void addSubBranch(TimeoutNode command, int atIndex) {
		// Child keys are this branch's key + "_" + n, with n one past the largest existing
		// trailing number and 1 for the first. Example: branch "7_2_3_0_1" with children ending in
		// 1 and 2 gives "7_2_3_0_1_3".
		int max = 1;
		String[] strs;
		int index;
		if (subBranches.size() > 0) {
			for (int i = 0; i < subBranches.size(); i++) {
				strs = ((TimeoutNode) subBranches.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		// If this branch has no key yet, the prefix becomes the text "null".
		command.setKey(super.getKey() + "_" + max); //$NON-NLS-1$
		subBranches.add(command);
	}

	/**
	 * 获取此Branch的所有子节点
	 * 
	 * @return 子节点列表
	 * @see #addSubBranch(TimeoutNode, int)
	 */
	public ArrayList getSubBranches() {
		return subBranches;
	}

	/**
	 * 获取Branch的类型
	 * 
	 * @return Branch的类型
	 * @see #setType(int)
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置Branch的类型
	 * 
	 * @param type
	 *            Branch的类型
	 * @see #getType()
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取Branch的ID
	 * 
	 * @return Branch的ID
	 * @see #setId(String)
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置Branch的ID
	 * 
	 * @param id
	 *            Branch的ID
	 * @see #getId()
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取检查点
	 * 
	 * @return CheckPoint
	 */
	public CheckPoint getCheckPoint() {
		return checkPoint;
	}
	
	/**
	 * 设置主键ID，检查点的主键随之设为 key + ".0"
	 * 
	 * @param key
	 *            主键ID
	 * @see #getKey()
	 */
	@Override
	public void setKey(String key) {
		super.setKey(key);
		// A null key leaves the checkpoint's key unchanged. The ".0" suffix uses a dot, so the
		// checkpoint key does not end in an "_" number.
		if (key != null) {
			this.checkPoint.setKey(key + ".0"); //$NON-NLS-1$
		}
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseBranch [ID=" + id + ", type=" + type + ", parentType=" //$NON-NLS-1$
				+ parentType + ", isDefault=" + isDefault + "]"; //$NON-NLS-1$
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
		id = null;
		subBranches = null;
		checkPoint = null;
	}
}
