/*
 * Stand-in for freelib multiitem's BaseItemAdapter, written from this app's calls (BoardFragment):
 * register(data class, manager), setDataItems, addDataItems, clearAllData, setOnItemClickListener,
 * setOnItemLongClickListener. Each data item is shown by the manager registered for its class (or a
 * superclass); a UniqueItemManager item is shown by the manager it carries. Every manager gets its
 * own view type, so rows are only reused by the manager that created them.
 * ItemDragHelper moves items through getDataList().
 */
package com.freelib.multiitem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.item.UniqueItemManager;
import com.freelib.multiitem.listener.OnItemClickListener;
import com.freelib.multiitem.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Object> dataItems = new ArrayList<>();
    private final Map<Class<?>, BaseViewHolderManager> managers = new HashMap<>();
    /** View type n is shown by typeManagers.get(n). */
    private final List<BaseViewHolderManager> typeManagers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseItemAdapter() {
    }

    public void register(Class<?> cls, BaseViewHolderManager manager) {
        managers.put(cls, manager);
    }

    public void setDataItems(List<?> items) {
        dataItems.clear();
        dataItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addDataItems(List<?> items) {
        int start = dataItems.size();
        dataItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clearAllData() {
        dataItems.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** The adapter's own list of data items; a change must be followed by a notify call. */
    public List<Object> getDataList() {
        return dataItems;
    }

    private BaseViewHolderManager managerFor(Object item) {
        if (item instanceof UniqueItemManager) {
            return ((UniqueItemManager) item).getItemManager();
        }
        for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            BaseViewHolderManager manager = managers.get(cls);
            if (manager != null) {
                return manager;
            }
        }
        throw new IllegalStateException("no BaseViewHolderManager registered for " + item.getClass());
    }

    @Override
    public int getItemViewType(int position) {
        BaseViewHolderManager manager = managerFor(dataItems.get(position));
        int type = typeManagers.indexOf(manager);
        if (type < 0) {
            typeManagers.add(manager);
            type = typeManagers.size() - 1;
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = typeManagers.get(viewType).onCreateViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener == null) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(holder);
                return true;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object item = dataItems.get(position);
        holder.setItemData(item);
        managerFor(item).onBindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }
}
