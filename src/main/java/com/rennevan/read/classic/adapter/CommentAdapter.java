/*
 * Binds a list of CommentVO records into RecyclerView rows through BaseHeaderAdapter's getAdvance*
 * hooks, inflating item_comment for each row and filling an avatar, the comment text and its
 * creation time. A null list becomes an empty one, so the count is zero rather than failing.
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.CommentVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class CommentAdapter extends BaseHeaderAdapter<CommentAdapter.ItemView> {

	private List<CommentVO> list;

	public CommentAdapter(List<CommentVO> list) {
		this.list = list == null ? new ArrayList<CommentVO>() : list;
		// Stable ids come from getAdvanceItemId, which uses each CommentVO's hashCode, so two
		// comments with equal hashCode get the same id.
		setHasStableIds(true);
	}

	@Override
	public int getAdvanceViewType(int position) {
		return 0;
	}

	@Override
	protected int getAdvanceItemId(int position) {
		return list.get(position).hashCode();
	}

	@Override
	protected int getAdvanceCount() {
		return list.size();
	}

	@Override
	protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, final int i) {
		CommentVO commentVO = list.get(i);
		ItemView itemView = (ItemView) holder;
		// A null or empty headPic skips the load and shows the default avatar.
		if (!TextUtils.isEmpty(commentVO.headPic)) {
			HttpBitmapHelper.display(itemView.image, ApiConstant.IMAGE_URL + commentVO.headPic);
		} else {
			itemView.image.setImageResource(R.drawable.pic_head_sculpture);
		}
		// The title view shows the comment's content and the content view shows its createTime.
		itemView.title.setText(commentVO.content);
		itemView.content.setText(commentVO.createTime);
	}

	@Override
	protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
		return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
	}

	/**
	 * Holds the three views found once per inflated item_comment, so binding needs no further
	 * findViewById lookups.
	 */
	class ItemView extends RecyclerView.ViewHolder {

		RoundImageView image;
		TextView title, content;

		public ItemView(View itemView) {
			super(itemView);
			image = (RoundImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.title);
			content = (TextView) itemView.findViewById(R.id.content);
		}
	}
}
