/*
 * Data access for the logged-in system user, keeping the table limited to one user's records by
 * emptying it when a different user logs in.
 */
package abs.bpa.db;

import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class BPASystemUserDbManager extends BulkPackingAssistantBaseDaoImpl<BPASystemUserDTO, Long> {

    public static final String TAG = BPASystemUserDbManager.class.getName();

    public BPASystemUserDbManager(Class<BPASystemUserDTO> dataClass) throws SQLException {
        super(dataClass);
    }

    public BPASystemUserDbManager(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, BPASystemUserDTO.class);
    }

    public void clearSystemUserTableIfRecordsForOtherSystemUserExists(BPASystemUserDTO newLoggedInSystemUser)  {
        List<BPASystemUserDTO> existingSystemUsers = this.queryForAll();

        // queryForAll returns null on failure, hence the null check. Only the first row's id is
        // compared, so the table is treated as holding a single user.
        if(existingSystemUsers!=null && !existingSystemUsers.isEmpty() && existingSystemUsers.get(0).getId() != newLoggedInSystemUser.getId())
        {
            try {
                // The helper also clears this DAO's object cache before emptying the table, so
                // cached users are not served afterwards.
                DatabaseHelper.getInstance().clearSystemUserTable();
            } catch (SQLException e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
    }
}
