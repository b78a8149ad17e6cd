/*
 * MyBatis mapper that reads the configuration list and writes back one bean. Both methods declare
 * a checked Exception, which callers must handle.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.ConfigurationBean;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface ConfigurationMapper {
  public List<ConfigurationBean> getConfigurationList() throws Exception;

  public void update(ConfigurationBean configurationBean) throws Exception;
}
