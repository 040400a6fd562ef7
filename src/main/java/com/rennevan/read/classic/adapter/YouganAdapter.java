/*
 * Feeds YouganVO entries into a RecyclerView through BaseHeaderAdapter's content hooks, with each
 * row inflated from item_yougan. Binding passes the image URL to HttpBitmapHelper and writes
 * ygTitle and ygInfo into the title and content views. The top marker is shown only for entries
 * whose ygTop is "1".
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.YouganVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base class without a type argument, so holders are typed as RecyclerView.ViewHolder
 * and bind casts them to ItemView.
 */
public class YouganAdapter extends BaseHeaderAdapter {
    private List<YouganVO> list;

    public YouganAdapter(List<YouganVO> list) {
        this.list = list == null ? new ArrayList<YouganVO>() : list;
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The id is the element's hashCode.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        YouganVO youganVO = list.get(position);
        ItemView itemView = (ItemView)holder;
        // The URL is ApiConstant.IMAGE_URL with ygTitImg appended. A null ygTitImg is appended as
        // the text "null".
        HttpBitmapHelper.display(itemView.image, ApiConstant.IMAGE_URL+ youganVO.ygTitImg);
        itemView.title.setText(youganVO.ygTitle);
        itemView.content.setText(youganVO.ygInfo);
        // Comparing from the literal makes a null ygTop count as not top. INVISIBLE, unlike GONE,
        // keeps the marker's space, so row layout does not shift between top and non-top entries.
        if ("1".equals(youganVO.ygTop)) {
            itemView.topButton.setVisibility(View.VISIBLE);
        } else {
            itemView.topButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yougan, parent, false));
    }

    /**
     * Finds the image, title, content and top views once per inflated row for reuse on every bind.
     */
    class ItemView extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        View topButton;

        public ItemView(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            topButton = itemView.findViewById(R.id.top);
        }

    }
}
