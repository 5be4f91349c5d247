/*
 * Lists bank entries as rows, each showing a logo, a quick flag, and a name and number taken from
 * two parallel string arrays. The constructor loads those arrays once from resources. getView then
 * picks one array index from the entry's bank code, so entry i of bank_bank and entry i of
 * bank_num must describe the same bank, and both arrays need at least nine entries. Rows are
 * recycled through a BankCardHolder stored as the view tag. Entries with display 0 are collapsed
 * rather than removed, so getCount still includes them.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.BankForm;

import java.util.List;

public final class BankCardAdapter extends BaseAdapter {
    private List<BankForm> bankList;
    private String[] bankNames;
    private String[] bankCodes;

    /**
     * Taken from GlobalUtils rather than from a constructor argument; the inflater and both string
     * arrays are built from it.
     */
    private Context context = GlobalUtils.getAppContext();

    private LayoutInflater inflater;

    /**
     * @param newList 银行列表
     */
    public BankCardAdapter(List<BankForm> newList) {
        this.bankList = newList;
        inflater = LayoutInflater.from(context);

        Resources res = context.getResources();

        // Loaded once here. getView indexes both arrays from 0 to 8 by bank code, so their order
        // must match the code chain there.
        bankNames = res.getStringArray(R.array.bank_bank);
        bankCodes = res.getStringArray(R.array.bank_num);
    }

    /**
     * Returns null only when no list was given; an out-of-range position on a non-null list throws
     * from List.get.
     */
    private BankForm getBankForm(int position) {
        if (bankList != null) {
            return bankList.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return bankList != null ? bankList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBankForm(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardHolder holder = null;
        // A new row inflates the item layout and caches its four views in a holder kept as the
        // tag. A recycled row reuses that holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_cert_bank_transfer_item,
                    null);
            holder = new BankCardHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.quickFlag = convertView.findViewById(R.id.fast);
            holder.bankName = (TextView) convertView.findViewById(R.id.bank);
            holder.accountNumber = (TextView) convertView
                    .findViewById(R.id.account);

            // 保存holder至convertView
            convertView.setTag(holder);
        } else {
            holder = (BankCardHolder) convertView.getTag();
        }

        BankForm bankForm = getBankForm(position);
        // Hidden entries stay in getCount and are set GONE here. A recycled row must be set
        // VISIBLE again below, or a row hidden earlier would stay hidden for a displayed entry.
        if (bankForm == null || bankForm.getDisplay() == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            if (holder != null) {
                if (bankForm != null) {
                    // Only the string "1" shows the flag. INVISIBLE rather than GONE keeps the
                    // flag's space in the layout.
                    if ("1".equals(bankForm.getQuick())) {
                        holder.quickFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.quickFlag.setVisibility(View.INVISIBLE);
                    }
                    String bankCode = bankForm.getBank();
                    String bankNam = null;
                    String bankNum = null;
                    // Each of the nine codes picks a logo and one shared index into bankNames and
                    // bankCodes; for example "ZGYH" uses index 2 for both. A code outside these
                    // nine leaves both strings null, and setText receives null.
                    if ("GFYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_cgb);
                        bankNam = bankNames[0];
                        bankNum = bankCodes[0];
                    } else if ("NYYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_abc);
                        bankNam = bankNames[1];
                        bankNum = bankCodes[1];
                    } else if ("ZGYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_boc);
                        bankNam = bankNames[2];
                        bankNum = bankCodes[2];
                    } else if ("XYYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_cib);
                        bankNam = bankNames[3];
                        bankNum = bankCodes[3];
                    } else if ("GSYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_icbc);
                        bankNam = bankNames[4];
                        bankNum = bankCodes[4];
                    } else if ("ZSYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_cmb);
                        bankNam = bankNames[5];
                        bankNum = bankCodes[5];
                    } else if ("ZXYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_zxyh);
                        bankNam = bankNames[6];
                        bankNum = bankCodes[6];
                    } else if ("JTYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_jtyh);
                        bankNam = bankNames[7];
                        bankNum = bankCodes[7];
                    } else if ("PAYH".equals(bankCode)) {
                        holder.logo.setBackgroundResource(R.drawable.logo_payh);
                        bankNam = bankNames[8];
                        bankNum = bankCodes[8];
                    }
                    holder.bankName.setText(bankNam);
                    holder.accountNumber.setText(bankNum);
                }
            }
        }
        return convertView;
    }

}
