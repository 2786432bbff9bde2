/*
 * Backs a filterable dropdown of sites: each row shows a site's code, and choosing one fills the
 * input with that site's tag suggestion. Filtering always runs over tempItems, a snapshot of the
 * list given to the constructor. publishResults then rewrites the adapter's own backing list
 * through clear() and add(), so getView reads the current matches from userListModels. The
 * constructor must therefore receive the full site list, since a filter pass never sees items that
 * were not in that snapshot.
 */
package com.soldetia.ndhelper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.soldetia.ndhelper.ModelClass.SiteModel;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<SiteModel> {
    Context context;
    /**
     * Copy taken once in the constructor; every filter pass starts from it, so an earlier
     * narrowing never shrinks later results.
     */
    List<SiteModel> tempItems;
    List<SiteModel> suggestions;
    /**
     * Same list object handed to the ArrayAdapter superclass, so clear() and add() change what
     * get(position) returns here.
     */
    List<SiteModel> userListModels;
    int listPosition = 0;


    public AutoCompleteAdapter(Context context, List<SiteModel> userListModels) {
        super(context, 0, 0, userListModels);
        this.context = context;
        this.userListModels = userListModels;
        tempItems = new ArrayList<>(userListModels);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.listPosition = position;
        // Recycled row views are reused, and a new row is inflated only when none is offered.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.auto_complete_adapter_layout, parent, false);
        }

        SiteModel siteModel = userListModels.get(position);
        if (siteModel != null) {
            TextView siteID_tv = convertView.findViewById(R.id.siteID_tv);
            siteID_tv.setText(siteModel.getSiteCode());
        }
        return convertView;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text placed in the input on selection is the tag suggestion, not the site code
            // shown in the row.
            return ((SiteModel) resultValue).getTagSuggestion();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                // Keep only the sites whose tag starts with the typed text
                suggestions = new ArrayList<>();
                for (SiteModel siteModel : tempItems) {
                    // Case-insensitive prefix match: typing "ab" keeps a tag "ABC-12" but drops
                    // "XAB-1".
                    if (siteModel.getTagSuggestion().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        suggestions.add(siteModel);
                    }
                }
                filterResults.values = suggestions;
                return filterResults;

            } else {
                // With no constraint, values stays null; publishResults then clears the list and
                // its loop throws inside the try, so no rows remain.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SiteModel> filterList = (ArrayList<SiteModel>) results.values;
            // Clearing first means a pass with no matches leaves an empty dropdown rather than
            // stale rows.
            clear();
            try{
                for (SiteModel siteModel : filterList) {
                    add(siteModel);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    class FilterBackground extends AsyncTask<String, Void, String> {
        ArrayList<SiteModel> arrayList;

        public FilterBackground(ArrayList<SiteModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                for (SiteModel siteModel : arrayList) {
                    add(siteModel);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String output) {
            try {
                super.onPostExecute(output);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
