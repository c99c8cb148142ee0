/*
 * Shows topic titles in a RecyclerView using the topiclayout row. It binds each ListModel title to
 * the row's text view and forwards a tap on that title to the OnItemClickListener set from
 * outside. The listener is looked up only when a tap happens, so it may be set after the adapter
 * is attached.
 */
package com.syvarix.engineering_mathematics_1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private Context mCtx;
    private List<ListModel> itemList;
    private OnItemClickListener onItemClickListener;
    public TopicAdapter(Context mCtx, List<ListModel> itemList) {
        this.mCtx = mCtx;
        this.itemList = itemList;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.topiclayout, null);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // Kept final so the click handler reports the item bound at this position.
        final ListModel listModel = itemList.get(position);
        holder.textViewTitle.setText(listModel.getTitle());


        View.OnClickListener lis = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //in adapter we should use onItemClickListener for click event

                onItemClickListener.onItemClick(listModel);


            }
        };
        // Only the title text is clickable here, unlike ListAdapter, where the whole row is.
        holder.textViewTitle.setOnClickListener(lis);

    }


    @Override
    public int getItemCount() {
        // The size comes from the list passed to the constructor, so later changes to that list
        // need a notify call to show up.
        return itemList.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {


        TextView textViewTitle;

        public TopicViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);

        }
    }
}
