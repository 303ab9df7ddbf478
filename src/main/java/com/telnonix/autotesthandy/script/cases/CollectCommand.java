package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.ScriptContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集类，代表一个Collect类型的Command节点
 * 
 */
public final class CollectCommand extends ScriptContainer {
	/**
	 * 频率
	 */
	private int interval = 500;
	
	/**
	 * 超时
	 */
	private int timeout = 3000;
	
	/**
	 * 收集区域列表
	 */
	private ArrayList regions = new ArrayList();
	
	/**
	 * 下层子节点列表
	 */
	private ArrayList children = new ArrayList();
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public CollectCommand(KeyedNode parent) {
		// interval 500 and timeout 3000 start as defaults and live in this class's own fields.
		super(parent);
		super.setName("Collect"); //$NON-NLS-1$
	}
	
	/**
	 * 获取频率
	 * 
	 * @return 频率
	 * @see #setInterval(int)
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * 设置频率
	 * 
	 * @param interval
	 *            频率
	 * @see #getInterval()
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * 获取超时
	 * 
	 * @return 超时
	 * @see #setTimeOut(int)
	 */
	public int getTimeOut() {
		return timeout;
	}

	/**
	 * 设置超时
	 * 
	 * @param timeout
	 *            超时
	 * @see #getTimeOut()
	 */
	public void setTimeOut(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * 获取收集区域列表
	 * 
	 * @return 收集区域列表
	 */
	public ArrayList getRegions() {
		return regions;
	}
	
	/**
	 * 添加收集区域
	 */
	public void addRegion(CollectRegion region) {
		// Regions are appended in call order and receive no key here.
		regions.add(region);
	}
	
	/**
	 * 此Collect命令添加子分支，并按已有编号的最大值为其生成主键
	 * 
	 * @param branch
	 *            待添加的子分支
	 */
	@Override
	public void addChild(Branch branch) {
		// Branch keys are this command's key + "_" + n, with n one past the largest existing
		// trailing number and 1 for the first. Example: command "7_2_3_1" holding branch
		// "7_2_3_1_1" gives "7_2_3_1_2". Setting the branch key also keys its checkpoint with
		// ".0".
		int max = 1;
		String[] strs;
		int index;
		if (children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				strs = ((Branch) children.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		branch.setKey(super.getKey() + "_" + max); //$NON-NLS-1$
		children.add(branch);
	}

	/**
	 * 获取此命令容器中的所有子分支
	 * 
	 * @return 子分支列表
	 * @see #addChild(Branch)
	 */
	@Override
	public List getChildren() {
		// This is the list addChild fills; adding to it directly skips key assignment.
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
		
		regions = null;
		children = null;
	}
}
