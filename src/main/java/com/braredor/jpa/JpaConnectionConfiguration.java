package com.braredor.jpa;

import lombok.Data;

/** The core's database connection settings. */
@Data
public class JpaConnectionConfiguration {
    private String driverClass;
    private String url;
    private String user;
    private String password;
}
