/*
 * Shows a list of site codes that narrows as the user types and reports the tapped site back
 * through AutoCompleteInterface. The constructor keeps the caller's list as the displayed list and
 * copies it into searchArrayList, which filter() always searches. filter() then refills the
 * displayed list in place and notifies the view. Because searchArrayList is static, constructing
 * another adapter replaces the master copy that every instance filters from.
 */
package com.soldetia.ndhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetia.ndhelper.ModelClass.SiteModel;

import java.util.ArrayList;
import java.util.Locale;

public class AutoCompleteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Static master copy, shared by all instances and overwritten by each constructor.
     */
    private static ArrayList<SiteModel> searchArrayList;
    private ArrayList<SiteModel> siteArrayList = new ArrayList<>();
    private AutoCompleteInterface autoCompleteInterface;

    public AutoCompleteRecyclerAdapter(Context context, ArrayList<SiteModel> arrayList,AutoCompleteInterface autoCompleteInterface) {
        this.context = context;
        // The caller's list itself, not a copy, so filter() rewrites the caller's contents too.
        this.siteArrayList = arrayList;
        this.autoCompleteInterface = autoCompleteInterface;
        searchArrayList = new ArrayList<>();
        searchArrayList.clear();
        searchArrayList.addAll(siteArrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.auto_complete_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.siteID_tv.setText(siteArrayList.get(position).getSiteCode());

        viewHolder.siteID_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the row is bound; the listener reads the model at that
                // index when the row is tapped.
                autoCompleteInterface.onSiteIDSelect(siteArrayList.get(position).getSiteCode(),siteArrayList.get(position).getSite_name(),
                        siteArrayList.get(position).getSite_address(),siteArrayList.get(position).getCustomer_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteArrayList.size();
    }


    public void filter(final String text, int searchType) {
        String searchText = text.toLowerCase(Locale.getDefault());
        siteArrayList.clear();
        // Empty text restores the full master list.
        if (searchText.length() == 0) {
            siteArrayList.addAll(searchArrayList);
        } else {
            for (SiteModel siteModel : searchArrayList) {
                try {
                    // Matches a lowercase prefix of any of four fields, so "ab" matches a site
                    // named "Abbey" or a customer "ABC Ltd". A model whose field access throws is
                    // skipped by the catch, and the loop goes on.
                    if (siteModel.getSiteCode().toLowerCase(Locale.getDefault()).startsWith(searchText) ||
                            siteModel.getSite_name().toLowerCase(Locale.getDefault()).startsWith(searchText) ||
                            siteModel.getSite_address().toLowerCase(Locale.getDefault()).startsWith(searchText) ||
                            siteModel.getCustomer_name().toLowerCase(Locale.getDefault()).startsWith(searchText)) {
                        siteArrayList.add(siteModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView siteID_tv;

        public ViewHolder(View view) {
            super(view);
            siteID_tv = (TextView) view.findViewById(R.id.siteID_tv);
        }
    }
}
