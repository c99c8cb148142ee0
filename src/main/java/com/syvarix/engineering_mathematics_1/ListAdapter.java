/*
 * Shows a list of ListModel items in a RecyclerView, one rowlayout row per item, with the title
 * written into its text view. The adapter keeps the list it was given, reads it on each bind, and
 * passes the tapped item to whatever OnItemClickListener was set. Each row's click handler looks
 * up the listener only when the row is tapped, so the listener can be set after the adapter is
 * built.
 */
package com.syvarix.engineering_mathematics_1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
    /**
     * Context is used only to get a LayoutInflater for new rows.
     */
    private Context mCtx;
    private List<ListModel> itemList;
    private OnItemClickListener onItemClickListener;

    public ListAdapter(Context mCtx, List<ListModel> itemList) {
        this.mCtx = mCtx;
        this.itemList = itemList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView adds it to
        // the list itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.rowlayout, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // The item is captured as final so the click handler below reports the item bound at this
        // position.
        final ListModel listModel = itemList.get(position);
        holder.textViewTitle.setText(listModel.getTitle());

        View.OnClickListener lis = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnItemClickListener must have been called before any row is tapped, since the
                // field is read only at click time.
                onItemClickListener.onItemClick(listModel);
            }
        };
        // The whole row layout takes the click, not just the title text.
        holder.rowLayout.setOnClickListener(lis);


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {


        TextView textViewTitle;
        LinearLayout rowLayout;

        public ListViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            rowLayout = itemView.findViewById(R.id.rowLayout);
        }
    }
}
