package com.telnonix.autotesthandy.script.cases;

import com.telnonix.autotesthandy.script.tree.KeyedNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用例类，代表一个完整的一个用例模型
 * 
 */
public final class CaseInfo extends KeyedNode {
	
	/**
	 * 用例的ID
	 */
	private int id;

	/**
	 * 原始的XML字节数据
	 */
	private byte[] bytes;

	/**
	 * 运行环境
	 */
	private String platform = ""; //$NON-NLS-1$

	/**
	 * 机型
	 */
	private String model = ""; //$NON-NLS-1$

	/**
	 * 创建时间
	 */
	private String createDate = ""; //$NON-NLS-1$

	/**
	 * 编辑时间
	 */
	private String editDate = ""; //$NON-NLS-1$
	
	/**
	 * 指定的系统版本
	 */
	private String romVersion = ""; //$NON-NLS-1$
	
	/**
	 * Case版本号
	 */
	private String caseVersion = "2.0.4"; //$NON-NLS-1$
	
	/**
	 * 启动应用程序名
	 */
	private String launchApplication = ""; //$NON-NLS-1$
	
	/**
	 * 关闭应用程序名
	 */
	private String killApplication = ""; //$NON-NLS-1$
	
	/**
	 * IsKill标志
	 */
	private int isKill = 0;
	
	/**
	 * 编辑的app版本号
	 */
	private String appVersion = ""; //$NON-NLS-1$
	
	/**
	 * Case编号
	 */
	private String caseCode = ""; //$NON-NLS-1$
	
	/**
	 * 编辑的Case人员名
	 */
	private String caseEditor = ""; //$NON-NLS-1$
	
	/**
	 * 系统版本号
	 */
	private String osVersion = ""; //$NON-NLS-1$

	/**
	 * 功能列表
	 */
	private List functions = new ArrayList();

	/**
	 * 构造函数
	 * 
	 * @param xmlBuf
	 *            原始的XML字节数据
	 * @param deviceMap
	 *            设备属性信息（未使用）
	 */
	public CaseInfo(byte[] xmlBuf, HashMap deviceMap) {
		// The case is the root of the node tree, so it is built with no parent node.
		super(null);
		// The array is stored by reference, not copied; getBytes hands back this same array, so a
		// change made by either side is seen by the other.
		bytes = xmlBuf;
	}
	
	/**
	 * 清除所有Function
	 */
	public void clearFunctions() {
		// After clearing, the next addFunction starts numbering again from id + "_1".
		this.functions.clear();
	}
	
	/**
	 * 添加Function到CaseInfo中，并按已有编号的最大值为其生成主键
	 * 
	 * @param function
	 *            待添加的节点
	 * @param atIndex
	 *            位置（未使用）
	 */
	public void addFunction(Function function, int atIndex) {
		// Keys are id + "_" + n, where n is one more than the largest trailing number among
		// existing functions, and at least 1. Example: with id 7 and keys "7_1" and "7_3", the new
		// key is "7_4"; with an empty list it is "7_1". Gaps are never refilled.
		int max = 1;
		String[] strs;
		int index;
		if (functions.size() > 0) {
			for (int i = 0; i < functions.size(); i++) {
				// Every existing key must be non-null and end in an integer after its last "_", or
				// parsing throws and the function is not added.
				strs = ((Function) functions.get(i)).getKey()
						.split("_"); //$NON-NLS-1$
				index = Integer
						.parseInt(strs[strs.length - 1]);
				if (index > max) {
					max = index;
				}
			}
			max++;
		}
		// The prefix is the id at the time of the call; a later setId does not rename keys already
		// given.
		function.setKey(id + "_" + max); //$NON-NLS-1$
		// The function always goes to the end of the list, whatever atIndex holds.
		functions.add(function);
	}

	/**
	 * 获取用例的ID
	 * 
	 * @return 用例的ID
	 * @see #setId(int)
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置用例的ID
	 * 
	 * @param id
	 *            用例的ID
	 * @see #getId()
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取用例的原始XML字节数据
	 * 
	 * @return 用例的原始XML字节数据
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * 获取软件运行的平台
	 * 
	 * @return 平台
	 * @see #setPlatform(String)
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * 设置软件运行的平台
	 * 
	 * @param platform
	 *            软件运行的平台
	 * @see #getPlatform()
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * 获取软件机型
	 * 
	 * @return 软件机型
	 * @see #setModel(String)
	 */
	public String getModel() {
		return model;
	}

	/**
	 * 设置软件机型
	 * 
	 * @param model
	 *            软件机型
	 * @see #getModel()
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * 获取固件版本号
	 * 
	 * @return 固件版本号
	 * @see #setRomVersion(String)
	 */
	public String getRomVersion() {
		return romVersion;
	}

	/**
	 * 设置固件版本号
	 * 
	 * @param version
	 *            固件版本号
	 * @see #getRomVersion()
	 */
	public void setRomVersion(String version) {
		this.romVersion = version;
	}

	/**
	 * 获取Case版本
	 * 
	 * @return Case版本
	 * @see #setCaseVersion(String)
	 */
	public String getCaseVersion() {
		return caseVersion;
	}

	/**
	 * 设置Case版本
	 * 
	 * @param version
	 *            Case版本
	 * @see #getCaseVersion()
	 */
	public void setCaseVersion(String version) {
		this.caseVersion = version;
	}
	
	/**
	 * 获取启动应用程序名
	 * 
	 * @return 启动应用程序名
	 * @see #setLaunchApplication(String)
	 */
	public String getLaunchApplication() {
		return launchApplication;
	}
	
	/**
	 * 设置启动应用程序名
	 * 
	 * @param app
	 *            启动应用程序名
	 * @see #getLaunchApplication()
	 */
	public void setLaunchApplication(String app) {
		this.launchApplication = app;
	}
	
	/**
	 * 获取关闭应用程序名
	 * 
	 * @return 关闭应用程序名
	 * @see #setKillApplication(String)
	 */
	public String getKillApplication() {
		return killApplication;
	}
	
	/**
	 * 设置关闭应用程序名
	 * 
	 * @param app
	 *            关闭应用程序名
	 * @see #getKillApplication()
	 */
	public void setKillApplication(String app) {
		this.killApplication = app;
	}
	
	/**
	 * 获取IsKill标志
	 * 
	 * @return IsKill标志
	 * @see #setIsKill(int)
	 */
	public int getIsKill() {
		return isKill;
	}
	
	/**
	 * 设置IsKill标志
	 * 
	 * @param isKill
	 *            IsKill标志
	 * @see #getIsKill()
	 */
	public void setIsKill(int isKill) {
		this.isKill = isKill;
	}
	
	/**
	 * 获取编辑的app版本号
	 * 
	 * @return app版本号
	 * @see #setAppVersion(String)
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * 设置编辑的app版本号
	 * 
	 * @param appVersion
	 *            app版本号
	 * @see #getAppVersion()
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	/**
	 * 获取Case编号
	 * 
	 * @return Case编号
	 * @see #setCaseCode(String)
	 */
	public String getCaseCode() {
		return caseCode;
	}

	/**
	 * 设置Case编号
	 * 
	 * @param code
	 *            Case编号
	 * @see #getCaseCode()
	 */
	public void setCaseCode(String code) {
		this.caseCode = code;
	}
	
	/**
	 * 获取编辑Case人员名
	 * 
	 * @return 人员名
	 * @see #setCaseEditor(String)
	 */
	public String getCaseEditor() {
		return caseEditor;
	}

	/**
	 * 设置编辑Case人员名
	 * 
	 * @param editor
	 *            人员名
	 * @see #getCaseEditor()
	 */
	public void setCaseEditor(String editor) {
		this.caseEditor = editor;
	}
	
	/**
	 * 获取系统版本号
	 * 
	 * @return 系统版本号
	 * @see #setOsVersion(String)
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * 设置系统版本号
	 * 
	 * @param osVersion
	 *            系统版本号
	 * @see #getOsVersion()
	 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * 获取用例的所有功能列表
	 * 
	 * @return 功能(Function)列表
	 * @see #addFunction(Function, int)
	 */
	public List getFunctions() {
		// This is the live list; a function added through it directly gets no key.
		return functions;
	}

	/**
	 * 返回命令名称和描述
	 * 
	 * @return 命令名称和描述
	 */
	@Override
	public String toString() {
		return "Case [ID=" + id + ", platform=" + platform + ", model=" + model
                + ", createDate=" + createDate + ", editDate=" + editDate
                + ", romVersion=" + romVersion + ", caseVersion=" + caseVersion
                + ", LaunchApplication=" + launchApplication
                + ", KillApplication=" + killApplication
                + ", IsKill=" + isKill
                + ", appVersion=" + appVersion + ", caseCode=" + caseCode + ", caseEditor=" + caseEditor + ", osVersion=" + osVersion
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
		// The base cleanup runs first; afterwards the cleared fields read as null.
		super.finalize();
		bytes = null;
		platform = null;
		model = null;
		createDate = null;
		editDate = null;
		appVersion = null;
		functions = null;
	}
}
