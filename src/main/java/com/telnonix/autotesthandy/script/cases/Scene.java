package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.util.ArrayList;

/**
 * 场景类，代表一个完整的一个Scene节点
 * 
 */
public final class Scene extends KeyedNode {
	/**
	 * Scene下所有命令列表
	 */
	private ArrayList commands = new ArrayList();

	/**
	 * Scene中验证命令
	 */
	private VerifyCommand verify;
	
	/**
	 * 是否有Verify
	 */
	private int isVerify = 1;
	
	/**
	 * 超时时间
	 */
	private int timeOut;
	
	/**
	 * 类型
	 */
	private int type = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点
	 */
	public Scene(KeyedNode parent) {
		super(parent);
		// The Verify node is created before any key exists, so setKey can always pass a key on to
		// it.
		verify = new VerifyCommand(this);
	}
	
	/**
	 * 获取类型
	 * 
	 * @return 类型
	 * @see #setType(int)
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            类型
	 * @see #getType()
	 */
	public void setType(int type) {
		this.type = type;

	}
	
	/**
	 * 获得验证命令
	 * 
	 * @return 验证命令
	 */
	public VerifyCommand getVerify() {
		return verify;
	}

	/**
	 * 获取所有命令的列表
	 * 
	 * @return 命令列表
	 */
	public ArrayList getCommands() {
		// This is the live list; a command added through it directly gets no key.
		return commands;
	}

	/**
	 * 获取超时时间
	 * 
	 * @return 超时时间
	 * @see #setTimeOut(int)
	 */
	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeOut
	 *            超时时间
	 * @see #getTimeOut()
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	
	/**
	 * 获取是否有Verify
	 * 
	 * @return 是否有Verify
	 * @see #setIsVerify(int)
	 */
	public int getIsVerify() {
		return isVerify;
	}

	/**
	 * 设置是否有Verify
	 * 
	 * @param isVerify
	 *            是否有Verify
	 * @see #getIsVerify()
	 */
	public void setIsVerify(int isVerify) {
		this.isVerify = isVerify;
	}

	/**
	 * 往Scene中添加一个Command，并按已有编号的最大值为其生成主键
	 * 
	 * @param command
	 *            待添加的Command
	 * @param atIndex
	 *            位置（未使用）
	 * @see #getCommands()
	 */
	public void addCommand(TimeoutNode command, int atIndex) {
		// Command keys are this scene's key + "_" + n, with n one past the largest existing
		// trailing number. The first command gets "_1", so no command key equals the Verify key
		// ending in "_0". Example: scene "7_2_3" gives Verify "7_2_3_0" and commands "7_2_3_1",
		// "7_2_3_2".
		int max = 1;
		String[] strs;
		int index;
		if (commands.size() > 0) {
			for (int i = 0; i < commands.size(); i++) {
				strs = ((TimeoutNode) commands.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		command.setKey(super.getKey() + "_" + max); //$NON-NLS-1$
		commands.add(command);
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "CaseScene [name=" + super.getName() + "isVerify=" + isVerify //$NON-NLS-1$ //$NON-NLS-2$
				+ ", timeOut=" + timeOut + ", type=" + type + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 设置主键ID，该Scene中的Verify节点主键设为 key + "_0"
	 * 
	 * @param key
	 *            主键
	 * @see #getKey()
	 */
	@Override
	public void setKey(String key) {
		super.setKey(key);
		// A null key leaves the Verify key unchanged.
		if (key != null) {
			this.verify.setKey(key + "_0"); //$NON-NLS-1$
		}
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
		commands = null;
		verify = null;
	}
}
