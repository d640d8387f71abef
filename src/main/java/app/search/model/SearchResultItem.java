/*
 * Search result entry that wraps an IndexableObject together with its query word, position,
 * sub-items, selection flag and source type.
 */
package app.search.model;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果页面的item
 */
public class SearchResultItem extends BaseSearchItem {
    /**
     * 序号
     */
    public int position;

    /**
     * 查询词
     */
    public String queryWord;

    /**
     * 索引对象
     */
    public IndexableObject indexableObject;

    /**
     * 子条目
     */
    public List<BaseSearchItem> subItems = new ArrayList<>(10);

    /**
     * 是否已经被选中
     */
    public boolean selected = false;

    /**
     * 搜索结果类型
     */
    public int sourceType;

    /**
     * Only the indexed object is set here, and callers assign the query word and the other fields
     * afterwards.
     */
    public SearchResultItem(IndexableObject indexableObject) {
        this.indexableObject = indexableObject;
    }

    @Override
    public String getKeyword() {
        // Returns the query word, which stays null until a caller assigns it.
        return queryWord;
    }
}
