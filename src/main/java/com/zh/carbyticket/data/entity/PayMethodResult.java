/*
 * Carries the payChannel list of payment methods. Each PayMethod holds four strings and a checked
 * flag, all readable and writable, so entries can be changed after they are read, such as toggling
 * checked.
 */
package com.zh.carbyticket.data.entity;

import java.util.List;

public class PayMethodResult extends BaseResult {
    private List<PayMethod> payChannel;

    public List<PayMethod> getPayChannel() {
        return payChannel;
    }

    /**
     * Unlike the other result entries, every field here has a setter; checked is the only boolean
     * and stays false until setChecked is called.
     */
    public class PayMethod {
        private String banks;
        private String checkedPlateform;
        private String plateform;
        private String plateformUrl;
        private boolean checked;

        public String getBanks() {
            return banks;
        }

        public String getCheckedPlateform() {
            return checkedPlateform;
        }

        public String getPlateform() {
            return plateform;
        }

        public String getPlateformUrl() {
            return plateformUrl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setBanks(String banks) {
            this.banks = banks;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCheckedPlateform(String checkedPlateform) {
            this.checkedPlateform = checkedPlateform;
        }

        public void setPlateform(String plateform) {
            this.plateform = plateform;
        }

        public void setPlateformUrl(String plateformUrl) {
            this.plateformUrl = plateformUrl;
        }
    }
}
