package com.telnonix.autotesthandy.script.cases;

/**
 * 元素类
 */
public final class ScreenElement {
	/**
	 * 左顶点的x坐标
	 */
	private int x1;
	
	/**
	 * 左顶点的y坐标
	 */
	private int y1;
	
	/**
	 * 右底点的x坐标
	 */
	private int x2;
	
	/**
	 * 右底点的y坐标
	 */
	private int y2;
	
	/**
	 * 元素id
	 */
	private int id;
	
	/**
	 * 元素类型
	 */
	private int type = 1;
	
	/**
	 * 构造函数，参数未使用
	 */
	public ScreenElement(int id) {
	}
	
	/**
	 * 获取左顶点的x坐标
	 * @return 左顶点的x坐标
	 * @see #setX1(int)
	 */
	public int getX1() {
		// Coordinates start at 0, and no check keeps x1 at or below x2 or y1 at or below y2.
		return x1;
	}
	
	/**
	 * 设置左顶点的x坐标
	 * @param x 左顶点的x坐标
	 * @see #getX1()
	 */
	public void setX1(int x) {
		this.x1 = x;
	}
	
	/**
	 * 获取左顶点的y坐标
	 * @return 左顶点的y坐标
	 * @see #setY1(int)
	 */
	public int getY1() {
		return y1;
	}
	
	/**
	 * 设置左顶点的y坐标
	 * @param y 左顶点的y坐标
	 * @see #getY1()
	 */
	public void setY1(int y) {
		this.y1 = y;
	}
	
	/**
	 * 获取右底点的x坐标
	 * @return 右底点的x坐标
	 * @see #setX2(int)
	 */
	public int getX2() {
		return x2;
	}
	
	/**
	 * 设置右底点的x坐标
	 * @param x 右底点的x坐标
	 * @see #getX2()
	 */
	public void setX2(int x) {
		this.x2 = x;
	}
	
	/**
	 * 获取右底点的y坐标
	 * @return 右底点的y坐标
	 * @see #setY2(int)
	 */
	public int getY2() {
		return y2;
	}
	
	/**
	 * 设置右底点的y坐标
	 * @param y 右底点的y坐标
	 * @see #getY2()
	 */
	public void setY2(int y) {
		this.y2 = y;
	}
	
	/**
	 * 获取元素的id
	 * @return 元素的id
	 * @see #setId(int)
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 设置元素的id
	 * @param id 元素的id
	 * @see #getId()
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 获取元素的类型
	 * @return 元素的类型
	 * @see #setType(int)
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 设置元素的类型
	 * @param type 元素的类型
	 * @see #getType()
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 获取元素的标签，类型为2时为area加id，否则为element加id
	 * @return 元素的标签
	 */
	public String getLabel() {
		// Type 2 gives "area" + id, any other type "element" + id. Example: id 3 gives "area3" or
		// "element3". id is 0 until setId is called.
		if(type == 2){
			return "area"+id; //$NON-NLS-1$
		}else{
			return "element"+id; //$NON-NLS-1$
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
	}
}
