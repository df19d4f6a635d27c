/*
 * ORMLite data-access object for LogDTO rows keyed by Long. Both constructors defer to the shared
 * base class, one with only the entity class and the other with a connection source.
 */
package abs.bpa.db;

import abs.bpa.dao.LogDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class LogDbManager extends BulkPackingAssistantBaseDaoImpl<LogDTO, Long> {

    public LogDbManager(Class<LogDTO> dataClass) throws SQLException {
        super(dataClass);
    }

    public LogDbManager(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, LogDTO.class);
    }
}
