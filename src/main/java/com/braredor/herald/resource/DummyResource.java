package com.braredor.herald.resource;

import javax.ws.rs.Path;

/**
 * Placeholder resource mapped to the root path.
 */
@Path("/")
public class DummyResource {
    
}
