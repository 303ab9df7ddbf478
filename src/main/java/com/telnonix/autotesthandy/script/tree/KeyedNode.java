package com.telnonix.autotesthandy.script.tree;

/**
 * 用例树节点的基类，保存节点的主键和名称
 * 
 */
public class KeyedNode {
	/**
	 * 主键
	 */
	private String key;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父节点（根节点为null）；节点之间的关系由父节点的子列表保存
	 */
	public KeyedNode(KeyedNode parent) {
	}

	/**
	 * 获取主键
	 * 
	 * @return 主键
	 * @see #setKey(String)
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 设置主键
	 * 
	 * @param key
	 *            主键
	 * @see #getKey()
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 获取名称
	 * 
	 * @return 名称
	 * @see #setName(String)
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 *            名称
	 * @see #getName()
	 */
	public void setName(String name) {
		this.name = name;
	}
}
