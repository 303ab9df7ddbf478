package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.ScriptContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证类，代表一个Verify类型的Command节点
 * 
 */
public final class VerifyCommand extends ScriptContainer {
	/**
	 * 超时时间
	 */
	private long timeOut = 30000;
	
	/**
	 * 验证类型
	 */
	private int verifyType = 2;
	
	/**
	 * 额外操作类型
	 */
	private int extraOperate = 0;

	/**
	 * 验证分支列表
	 */
	private ArrayList children = new ArrayList();
	
	/**
	 * 验证元素
	 */
	private ScreenElement element;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public VerifyCommand(KeyedNode parent) {
		// Defaults are timeOut 30000 as a long, verifyType 2 and extraOperate 0; the element stays
		// null until setElement is called.
		super(parent);
		super.setName("Verify"); //$NON-NLS-1$
	}

	/**
	 * 获取超时时间
	 * 
	 * @return 超时时间
	 * @see #setTimeOut(long)
	 */
	public long getTimeOut() {
		return timeOut;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout
	 *            超时时间
	 * @see #getTimeOut()
	 */
	public void setTimeOut(long timeout) {
		this.timeOut = timeout;
	}

	/**
	 * 设置检测类型
	 * 
	 * @param verifyType
	 *            检测类型
	 */
	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}
	
	/**
	 * 获取额外操作类型
	 * 
	 * @return 额外操作类型
	 * @see #setExtraOperate(int)
	 */
	public int getExtraOperate() {
		return extraOperate;
	}

	/**
	 * 设置额外操作类型
	 * 
	 * @param extraOperate
	 *            额外操作类型
	 * @see #getExtraOperate()
	 */
	public void setExtraOperate(int extraOperate) {
		this.extraOperate = extraOperate;
	}

	/**
	 * 此Verify命令添加子分支，并按已有编号的最大值为其生成主键
	 * 
	 * @param branch
	 *            待添加的子分支
	 */
	@Override
	public void addChild(Branch branch) {
		// Branch keys are this Verify's key + "_" + n, with n one past the largest existing
		// trailing number and 1 for the first. Example: Verify "7_2_3_0" gives branches
		// "7_2_3_0_1" and "7_2_3_0_2", whose checkpoints get "7_2_3_0_1.0" and "7_2_3_0_2.0". A
		// branch's parentType comes from the parent it was built with, not from this call.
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
	 * 获取子节点列表
	 * 
	 * @return 子节点列表
	 * @see #addChild(Branch)
	 */
	public ArrayList getChildList() {
		// getChildList and getChildren return the same live list.
		return children;
	}
	
	/**
	 * 获取Verify命令的元素
	 * @return Verify命令的元素
	 * @see #setElement(ScreenElement)
	 */
	public ScreenElement getElement(){
		return element;
	}
	
	/**
	 * 设置Verify命令的元素
	 * @see #getElement()
	 */
	public void setElement(ScreenElement element){
		this.element = element;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		// delayTime is always printed as 0.
		return "CaseVerify [name=" + super.getName() + "timeOut=" + timeOut //$NON-NLS-1$ //$NON-NLS-2$
				+ ", verifyType=" + verifyType + ", extraOperate=" + extraOperate //$NON-NLS-1$ //$NON-NLS-2$
				+ ", delayTime=" + 0L + "]"; //$NON-NLS-1$ //$NON-NLS-2$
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
		element = null;
	}



	/**
	 * 此Verify命令容器中的所有子分支
	 * 
	 * @return 子分支列表
	 * @see #addChild(Branch)
	 */
	@Override
	public List getChildren() {
		return children;
	}
}
