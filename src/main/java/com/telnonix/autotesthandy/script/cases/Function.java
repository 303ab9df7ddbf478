package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;

import java.util.ArrayList;

/**
 * 功能类，代表一个完整的用例的一个Function节点
 * 
 */
public final class Function extends KeyedNode {
	/**
	 * 循环次数
	 */
	private int loop = 1;
	
	/**
	 * 查找窗口时间
	 */
	private int timeWindow = 0;
	
	/**
	 * 场景列表
	 */
	private ArrayList scenes = new ArrayList();

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点，父节点只能为CaseInfo
	 */
	public Function(CaseInfo parent) {
		// No node name is set here, so toString shows whatever the base node holds.
		super(parent);
	}

	/**
	 * 获取所有场景列表
	 * 
	 * @return 场景列表
	 */
	public ArrayList getScenes() {
		// This is the live list; a scene added through it directly gets no key.
		return scenes;
	}
	
	/**
	 * 获取循环次数
	 * 
	 * @return 循环次数
	 * @see #setLoop(int)
	 */
	public int getLoop() {
		return loop;
	}

	/**
	 * 设置循环次数
	 * 
	 * @param loop
	 *            循环次数
	 * @see #getLoop()
	 */
	public void setLoop(int loop) {
		this.loop = loop;
	}
	
	/**
	 * 获取查找窗口时间
	 * 
	 * @return 查找窗口时间
	 * @see #setTimeWindow(int)
	 */
	public int getTimeWindow() {
		return timeWindow;
	}

	/**
	 * 设置查找窗口时间
	 * 
	 * @param timeWindow
	 *            查找窗口时间
	 * @see #getTimeWindow()
	 */
	public void setTimeWindow(int timeWindow) {
		this.timeWindow = timeWindow;
	}

	/**
	 * 往Function中添加一个Scene，并按已有编号的最大值为其生成主键
	 * 
	 * @param scene
	 *            待添加的Scene
	 * @param atIndex
	 *            位置（未使用）
	 * @see #getScenes()
	 */
	public void addScene(Scene scene, int atIndex) {
		// Scene keys are this function's key + "_" + n, with n one past the largest existing
		// trailing number and 1 for the first. Example: function "7_2" with scenes "7_2_1" and
		// "7_2_2" gives "7_2_3". Each scene's setKey also keys its Verify node.
		int max = 1;
		String[] strs;
		int index;
		if (scenes.size() > 0) {
			for (int i = 0; i < scenes.size(); i++) {
				strs = ((Scene) scenes.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		scene.setKey(super.getKey() + "_" + max); //$NON-NLS-1$
		scenes.add(scene);
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseFunction [name=" + super.getName() //$NON-NLS-1$
				+ ",loop=" + loop + ", timeWindow=" + timeWindow + "]"; //$NON-NLS-1$ //$NON-NLS-2$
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
		scenes = null;
	}
}
