/*
 * Feeds the static city table into a RecyclerView with one row per city, and each row holds a
 * collapsible list of that city's towns. Rows start collapsed. Tapping a city name toggles its
 * town list and its highlight. Tapping a town passes that town to the listener set through
 * setTownClickListener, which is the only way a selection leaves this adapter.
 */
package com.pellerel.seastate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellerel.seastate.models.Cities;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CitiesViewHolder> {

    private Context context ;
    /**
     * This field is read when a tap happens, not when the row is bound, so a listener set after
     * binding still gets clicks. While it is null, town taps do nothing.
     */
    private OnTownClickListener townClickListener;

    public CitiesAdapter(Context context) {
        this.context = context;
    }

    public void setTownClickListener(OnTownClickListener townClickListener) {
        this.townClickListener = townClickListener;
    }

    @NonNull
    @Override
    public CitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_layout, parent, false);
        return new CitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CitiesViewHolder holder, int position) {
        // Holders are recycled, so binding first undoes whatever the previous city left behind. It
        // clears the highlight, collapses the list and empties it before adding this city's towns.
        // Without this, the towns of two cities would pile up in one row.
        holder.cityName.setText(Cities.CITIES[position].cityName);
        holder.cityName.setBackgroundResource(0);
        holder.townsLinearLayout.setVisibility(View.GONE);
        holder.townsLinearLayout.removeAllViews();

        for (Cities.Town town: Cities.CITIES[position].towns) {

            // Town rows are inflated fresh, with no parent, on every bind, so they are rebuilt
            // each time a city row is bound.
            View townLayout = View.inflate(context,R.layout.town_layout,null);

            TextView townTextView = townLayout.findViewById(R.id.townTextView);
            townTextView.setText(town.townName);

            townLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (townClickListener!=null)
                        townClickListener.onClick(town);
                }
            });
            holder.townsLinearLayout.addView(townLayout);
        }
    }

    @Override
    public int getItemCount() {
        return Cities.CITIES.length;
    }

    public class CitiesViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;
        LinearLayout townsLinearLayout;

        public CitiesViewHolder(@NonNull View itemView) {
            super(itemView);

            cityName = itemView.findViewById(R.id.cityName);
            townsLinearLayout = itemView.findViewById(R.id.townsLinearLayout);

            cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded state lives only in the view's visibility, not in the data. It
                    // is lost whenever the holder is rebound to another position.
                    if (townsLinearLayout.getVisibility()==View.VISIBLE) {
                        townsLinearLayout.setVisibility(View.GONE);
                        cityName.setBackgroundResource(0);
                    } else {
                        townsLinearLayout.setVisibility(View.VISIBLE);
                        cityName.setBackgroundResource(R.drawable.ronded_rec_blue);
                    }
                }
            });

        }
    }

    public interface OnTownClickListener {
        public void onClick(Cities.Town town);
    }
}
