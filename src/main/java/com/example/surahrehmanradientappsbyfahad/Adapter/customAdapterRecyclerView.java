/*
 * Binds a list to RecyclerView rows inflated from a layout chosen by the caller. Every row,
 * whatever its view type, gets an AyatViewHolder, and binding casts each element to ayatModel. So
 * the list must hold only ayatModel objects, and the layout must contain arabic_tv, urdu_tv,
 * english_tv and ayat_container. Each row's background follows its model's color flag, so code
 * that changes those flags and then notifies the adapter moves the highlight.
 */
package com.example.surahrehmanradientappsbyfahad.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.surahrehmanradientappsbyfahad.Model.ayatModel;
import com.example.surahrehmanradientappsbyfahad.R;

import java.util.ArrayList;

public class customAdapterRecyclerView  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed rather than copied, so changes made to the same list elsewhere appear after
     * the adapter is notified.
     */
    private final ArrayList<?> dataSetArrayList;
    private int layout;
    private Context context;


    public customAdapterRecyclerView(Context context, ArrayList<?> dataSetArrayList, int layout){
        this.context = context;
        this.dataSetArrayList = dataSetArrayList;
        this.layout = layout;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AyatViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AyatViewHolderBinder((AyatViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return dataSetArrayList.size();
    }

     /* Binder Methods */


    private void AyatViewHolderBinder(AyatViewHolder holder, int position) {

        final ayatModel AyatModel = (ayatModel)dataSetArrayList.get(position);

        holder.arabic_tv.setText(AyatModel.getAyat());
        holder.urdu_tv.setText(AyatModel.getUrdu_trans());
        holder.english_tv.setText(AyatModel.getEnglish_trans());

        // Both branches set a color, so a recycled row never keeps the highlight of the item it
        // showed before.
        if (AyatModel.isColor()){
            holder.ayat_container.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }else {
            holder.ayat_container.setBackgroundColor(context.getResources().getColor(R.color.light_butter_scotch));
        }

    }


    // view holder classes for recycler Views
    public class AyatViewHolder extends RecyclerView.ViewHolder{

        TextView arabic_tv,urdu_tv,english_tv;
        ConstraintLayout ayat_container;
        public AyatViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            arabic_tv = itemView.findViewById(R.id.arabic_tv);
            urdu_tv = itemView.findViewById(R.id.urdu_tv);
            english_tv = itemView.findViewById(R.id.english_tv);
            ayat_container = itemView.findViewById(R.id.ayat_container);
        }
    }



}
