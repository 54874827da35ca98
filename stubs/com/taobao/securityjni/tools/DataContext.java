// Stand-in for the native security library's call context (com.taobao.securityjni.tools), not the real library.
package com.taobao.securityjni.tools;

public class DataContext {

    public int index;
    public int category;
    public int type;
    public Object extData;

    public DataContext() {
        this(0, null);
    }

    public DataContext(int index, Object extData) {
        this.index = index;
        this.extData = extData;
    }
}
