/*
 * Base for search list entries, with a kind, a weight and a group index; getKeyword returns null
 * unless a subclass overrides it.
 */
package app.search.model;

/**
 * 搜索项目的基类
 */
public abstract class BaseSearchItem {
    /**
     * Defaults to 0 until a subclass or caller assigns a kind.
     */
    public int kind = 0;

    public int weight;

    /**
     * 所在组的序号，-1表示没有有效index
     */
    public int groupIndex = -1;

    public String getKeyword() {
        return null;
    }
}
